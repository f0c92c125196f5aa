/*
 * Exposes a two-dimensional int pattern that implementers both store and replace.
 */
package org.me.leo_s.superspawndria.components.api;

public interface ISkillGuiHook {
    int[][] getPattern();
    void setPattern(int[][] pattern);
}
