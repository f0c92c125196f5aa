/*
 * Shared handle on levels.yml; get() returns the newest instance, null before the first.
 */
package org.me.leo_s.superspawndria.components.files;

public class Levels extends YamlFile {
    private static Levels instance;

    public Levels() {
        super("levels.yml");
        instance = this;
    }

    public static Levels get() {
        return instance;
    }
}
