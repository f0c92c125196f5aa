/*
 * Shared handle on sources.yml; get() returns the newest instance, null before the first.
 */
package org.me.leo_s.superspawndria.components.files;

public class Sources extends YamlFile {
    private static Sources instance;

    public Sources() {
        super("sources.yml");
        instance = this;
    }

    public static Sources get() {
        return instance;
    }
}
