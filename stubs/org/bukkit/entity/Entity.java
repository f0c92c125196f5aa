// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataHolder;

public class Entity implements PersistentDataHolder {
    private final UUID uuid;
    private final PersistentDataContainer data = new PersistentDataContainer();
    private Location location;
    private String customName;
    private boolean dead;

    public Entity() {
        this(UUID.randomUUID());
    }

    protected Entity(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public EntityType getType() {
        for (EntityType type : EntityType.values()) {
            if (type.getEntityClass() == getClass()) return type;
        }
        throw new IllegalStateException("No entity type for " + getClass());
    }

    /**
     * This throws NullPointerException until teleport has set a location, unlike Bukkit, where an
     * entity always has one.
     */
    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        // This always succeeds here, whereas Bukkit returns false when the teleport is refused, as
        // for a removed entity.
        return true;
    }

    public void remove() {
        dead = true;
        if (location != null) location.getWorld().removeEntity(this);
    }

    public boolean isDead() {
        return dead;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    /**
     * Nothing is drawn or simulated here, so the looks and physics setters have no effect.
     */
    public void setCustomNameVisible(boolean customNameVisible) {
    }

    public void setGravity(boolean gravity) {
    }

    public void setInvulnerable(boolean invulnerable) {
    }

    public void setSilent(boolean silent) {
    }
}
