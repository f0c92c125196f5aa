/*
 * Shared handle on rewards.yml; get() returns the newest instance, null before the first.
 */
package org.me.leo_s.superspawndria.components.files;

public class Rewards extends YamlFile {
    private static Rewards instance;

    public Rewards() {
        super("rewards.yml");
        instance = this;
    }

    public static Rewards get() {
        return instance;
    }
}
