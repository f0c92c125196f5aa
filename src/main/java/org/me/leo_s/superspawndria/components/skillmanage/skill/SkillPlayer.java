/*
 * Holds one player's skill progress: level, exp toward the current level's threshold, the maxed
 * flag and the unlocked skills. SkillManager changes level, exp and threshold through the setters,
 * while skills are looked up by exact name in the plugin's global skill list. It also renders exp
 * as a ten-cell progress bar.
 */
package org.me.leo_s.superspawndria.components.skillmanage.skill;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.me.leo_s.superspawndria.SuperSpawndria;
import org.me.leo_s.superspawndria.components.skillmanage.skills.Skill;

public class SkillPlayer {

    private final UUID uuid;
    private final String name;
    private int level;
    private final int maxLevel;
    private double exp;
    /**
     * Exp needed to finish the current level; SkillManager resets it from its threshold table on
     * each level change.
     */
    private double maxExp;
    /**
     * Set when the top level is first overflowed, which stops the max-level rewards from
     * repeating.
     */
    private boolean reachedMaxLevel;
    /**
     * Starts empty and is filled only through addSkill and addSkills.
     */
    private final List<Skill> skills;

    public SkillPlayer(UUID uuid, String name, int level, int maxLevel, double exp, double maxExp, boolean reachedMaxLevel) {
        this.skills = new ArrayList<>();
        this.uuid = uuid;
        this.name = name;
        this.level = level;
        this.maxLevel = maxLevel;
        this.exp = exp;
        this.maxExp = maxExp;
        this.reachedMaxLevel = reachedMaxLevel;
    }

    public @NotNull UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public double getExp() {
        return exp;
    }

    public double getMaxExp() {
        return maxExp;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setExp(double exp) {
        this.exp = exp;
    }

    public void setMaxExp(double maxExp) {
        this.maxExp = maxExp;
    }

    public boolean isReachedMaxLevel() {
        return reachedMaxLevel;
    }

    public void setReachedMaxLevel(boolean reachedMaxLevel) {
        this.reachedMaxLevel = reachedMaxLevel;
    }

    /**
     * The parameter shadows the field, so the bar measures against the caller's value. With exp 45
     * and maxExp 100, percent is 45 and round(4.5) = 5 cells are filled, giving five green and
     * five dark gray cells plus "45%". Exp above maxExp fills all ten cells while the number
     * passes 100.
     */
    public String getExpToNextLevel(int maxExp) {
        final double percent = (exp / maxExp) * 100;
        final int percentInt = (int) percent;
        final int barLength = 10;
        final int filledChars = (int) Math.round((percent * barLength) / 100);
        StringBuilder percentString = new StringBuilder();
        for (int i = 0; i < barLength; i++) {
            if (i < filledChars) {
                percentString.append("§a\u2588");
            } else {
                percentString.append("§8\u2588");
            }
        }
        return percentString + " " + percentInt + "%";
    }

    /**
     * The live list, so changes by callers affect this player.
     */
    public List<Skill> getSkills() {
        return skills;
    }

    /**
     * Builds a new list on each call.
     */
    public List<String> getSkillsName(){
        final List<String> list = new ArrayList<>();
        for (Skill skill : skills) {
            list.add(skill.getName());
        }
        return list;
    }

    public boolean hasSkill(){
        return !skills.isEmpty();
    }

    /**
     * Names with no matching skill are skipped, and a name already held is added again because the
     * list allows duplicates.
     */
    public void addSkills(final List<String> skillNames) {
        for (String skillName : skillNames) {
            SuperSpawndria.SKILLS.stream()
                    .filter(s -> s.getName().equals(skillName))
                    .findFirst()
                    .ifPresent(skills::add);
        }
    }

    public void addSkill(final String skillName) {
        SuperSpawndria.SKILLS.stream()
                .filter(s -> s.getName().equals(skillName))
                .findFirst()
                .ifPresent(skills::add);
    }

    /**
     * Removes every entry with that name, duplicates included.
     */
    public void removeSkill(final String skillName) {
        skills.removeIf(skill -> skill.getName().equals(skillName));
    }

    public boolean hasSkill(final String skillName) {
        return skills.stream().anyMatch(skill -> skill.getName().equals(skillName));
    }
}
