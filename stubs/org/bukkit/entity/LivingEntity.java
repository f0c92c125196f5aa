// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit.entity;

import java.util.UUID;

/**
 * Nothing is drawn or simulated here, so the looks and behaviour setters have no effect.
 */
public class LivingEntity extends Entity {

    public LivingEntity() {
    }

    protected LivingEntity(UUID uuid) {
        super(uuid);
    }

    public void setRemoveWhenFarAway(boolean remove) {
    }

    public void setCanPickupItems(boolean pickup) {
    }

    public void setCollidable(boolean collidable) {
    }

    public void setInvisible(boolean invisible) {
    }
}
