package com.belsatro.pathbuilder2e.filemanagement;

import com.belsatro.pathbuilder2e.MainActivity;

/**
 * A step that waits for something else to finish first, such as a save or a Google sign-in. The
 * activity runs it once and then drops it.
 */
public interface FollowOnAction {
    void doAction(MainActivity mainActivity);
}
