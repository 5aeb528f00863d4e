// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit;

public enum Sound {
	BLOCK_NOTE_BLOCK_PLING, BLOCK_RESPAWN_ANCHOR_SET_SPAWN, ENTITY_BAT_TAKEOFF, ENTITY_LIGHTNING_BOLT_THUNDER, ITEM_SHIELD_BLOCK, ITEM_SHIELD_BREAK, UI_BUTTON_CLICK
}
