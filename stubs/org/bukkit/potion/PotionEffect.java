// Stand-in for the Minecraft server (see README): not part of the plug-in.
package org.bukkit.potion;

public class PotionEffect {
	private final PotionEffectType type;
	private final int duration, amplifier;
	private final boolean ambient;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this(type, duration, amplifier, false);
	}

	public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
		this.ambient = ambient;
	}

	public PotionEffectType getType() { return type; }
	public int getDuration() { return duration; }
	public int getAmplifier() { return amplifier; }
	public boolean isAmbient() { return ambient; }

	/**
	 * Bukkit's format differs, showing the raw amplifier; this one prints amplifier + 1.
	 */
	@Override
	public String toString() {
		return type + " " + (amplifier + 1) + " (" + duration + ")";
	}
}
