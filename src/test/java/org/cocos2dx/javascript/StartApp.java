package org.cocos2dx.javascript;

import org.junit.Test;

/**
 * The start command (see README): launches the game's activity with the account server running,
 * opens the login as the game's script does, and prints what the SDK reported and what is on screen.
 * Its name keeps it out of the test run.
 */
public class StartApp extends SdkTestBase {
    @Test
    public void start() {
        openLogin();
        System.out.println("== Reported to the game's script ==");
        for (String line : js()) {
            System.out.println(line);
        }
        System.out.println("== On screen ==");
        System.out.print(screen());
    }
}
