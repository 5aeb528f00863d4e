package daldaza.utils;

import daldaza.general.Game;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class Utils {
	
	public static String chat(final String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}
	
	public static Player closestPlayerTo(final Player player) {
        Player result = null;
        double lastDistance = Double.MAX_VALUE;
        for (final UUID uuid : Game.speedrunners) {
            final Player p = Bukkit.getPlayer(uuid);
            if (p == null || !player.getWorld().equals(p.getWorld())) {
                continue;
            }
            // Squared distance keeps the ordering of real distance without a square root; players
            // offline or in other worlds are skipped, so null comes back when none share the world.
            final double distance = player.getLocation().distanceSquared(p.getLocation());
            if (distance < lastDistance) {
                lastDistance = distance;
                result = p;
            }
        }
        return result;
    }
	
	public static void damageArmor(final Player p, final double damage) {
        // The int cast truncates toward zero, so 2.9 damage gives 2.
        final int dmg = (int) damage;
        for (final ItemStack armor : p.getEquipment().getArmorContents()) {
            if (armor == null) {
                continue;
            }
            final ItemMeta meta = armor.getItemMeta();
            // fully worn armor breaks, otherwise it takes the damage
            if (((Damageable)meta).getDamage() >= armor.getType().getMaxDurability()) {
                // Armor at or past its maximum durability is emptied here instead of taking more
                // damage.
                armor.setAmount(0);
            }
            else {
                ((Damageable)meta).setDamage(((Damageable)meta).getDamage() + dmg);
            }
            // Meta changes only reach the stack once written back.
            armor.setItemMeta(meta);
        }
    }

}
