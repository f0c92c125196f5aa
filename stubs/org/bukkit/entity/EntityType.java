// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE(Zombie.class, true), SKELETON(Skeleton.class, true), PIG(Pig.class, true),
    ARMOR_STAND(ArmorStand.class, true), EXPERIENCE_ORB(ExperienceOrb.class, true), ITEM(Item.class, false),
    PLAYER(Player.class, false);

    private final Class<? extends Entity> entityClass;
    private final boolean spawnable;

    EntityType(Class<? extends Entity> entityClass, boolean spawnable) {
        this.entityClass = entityClass;
        this.spawnable = spawnable;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }

    public boolean isSpawnable() {
        return spawnable;
    }

    public boolean isAlive() {
        return LivingEntity.class.isAssignableFrom(entityClass);
    }
}
