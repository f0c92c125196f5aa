// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit.entity;

public class ArmorStand extends LivingEntity {

    public void setMarker(boolean marker) {
    }

    public void setSmall(boolean small) {
    }
}
