// Stand-in for the Bukkit server API, which no registry here serves: only the members this plugin calls.
package org.bukkit.event;

/**
 * Stand-in helper: the cancelled flag the cancellable events share.
 */
public abstract class CancellableEvent extends Event implements Cancellable {
    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
