// Stand-in for Minecraft's ServerPlayer and Player: a profile, sneaking, the held item, and the client that plays it, if here.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Entity {

	public final Minecraft client;
	private final GameProfile profile;
	private boolean shiftKeyDown;
	private ItemStack mainHand = new ItemStack(0);

	public ServerPlayer(GameProfile profile, Minecraft client) {
		super(profile.id());
		this.profile = profile;
		this.client = client;
	}

	public GameProfile getGameProfile() {
		return profile;
	}

	public boolean isShiftKeyDown() {
		return shiftKeyDown;
	}

	public void setShiftKeyDown(boolean shiftKeyDown) {
		this.shiftKeyDown = shiftKeyDown;
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return mainHand;
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		mainHand = stack;
	}
}
