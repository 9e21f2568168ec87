/*
 * Plain holder for one ancestry's descriptive text, languages, bonus language count, link and
 * source, with constants naming the ancestries table and its columns.
 */
package com.belsatro.pathbuilder2e.backend.data.ancestries

class AncestryInformation {
    @JvmField
    var bonusLanguages = 0;
    @JvmField
    var name = "";
    @JvmField
    var traits = "";

    @JvmField
    var description = "";

    @JvmField
    var languages = "";

    /**
     * Both url and source keep these defaults unless they are set after construction, because the
     * empty constructor assigns nothing.
     */
    @JvmField
    var url = "https://2e.aonprd.com";
    @JvmField
    var source = "CRB";

    constructor()

    companion object {
        const val TABLE_ANCESTRIES = "ancestries";
        const val COLUMN_BONUS_LANG = "bonus_lang";
        const val COLUMN_NAME = "name";
        const val COLUMN_DESCRIPTION = "description";
        const val COLUMN_URL = "url";
        const val COLUMN_SRC = "src";
        const val COLUMN_LANGUAGES = "languages";
    }
}
