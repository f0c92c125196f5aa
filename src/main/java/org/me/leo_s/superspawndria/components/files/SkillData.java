/*
 * Shared handle on skills.yml; get() returns the newest instance, null before the first.
 */
package org.me.leo_s.superspawndria.components.files;

public class SkillData extends YamlFile {
    private static SkillData instance;

    public SkillData() {
        super("skills.yml");
        instance = this;
    }

    public static SkillData get() {
        return instance;
    }
}
