// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit.entity;

public class ArmorStand extends LivingEntity {
    private boolean marker, small;

    public boolean isMarker() {
        return marker;
    }

    public void setMarker(boolean marker) {
        this.marker = marker;
    }

    public boolean isSmall() {
        return small;
    }

    public void setSmall(boolean small) {
        this.small = small;
    }
}
