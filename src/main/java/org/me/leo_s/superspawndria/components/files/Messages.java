/*
 * Shared handle on messages.yml; get() returns the newest instance, null before the first.
 */
package org.me.leo_s.superspawndria.components.files;

public class Messages extends YamlFile {
    private static Messages instance;

    public Messages() {
        super("messages.yml");
        instance = this;
    }

    public static Messages get() {
        return instance;
    }
}
