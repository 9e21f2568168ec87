/*
 * Indexes a list of skill actions two ways once createHashMap runs: by action name, and by each
 * skill an action names.
 */
package com.belsatro.pathbuilder2e.backend.data.managers.managerproficiency

class SkillActionSet {
    @JvmField var list = ArrayList<SkillAction>()
    var hashMap = HashMap<String, SkillAction>()
    @JvmField var hashMapSkillsToActionsList = HashMap<String, MutableList<SkillAction>>()

    /**
     * Run after list is filled; a second call appends every action to its skill lists again, and a
     * later duplicate name replaces the earlier one in hashMap.
     */
    fun createHashMap(){
        list.forEach(){ action ->
            hashMap[action.name] = action
            // An action can belong to several skills, separated by "&".
            var skills = action.skill!!.split("&")
            // For example, a skill value of "Athletics&Acrobatics" puts the same action in both
            // skills' lists.
            skills.forEach(){
                if(!hashMapSkillsToActionsList.containsKey(it)){
                    hashMapSkillsToActionsList[it] = mutableListOf()
                }
                hashMapSkillsToActionsList[it]!!.add(action)
            }
        }
    }
}
