// Stand-in for Fabric Loader: reads fabric.mod.json, weaves the mixins, calls the entrypoints, then starts the game.
package launch;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {

	private static final String[] PARENT_PACKAGES = {
			"java.", "javax.", "jdk.", "sun.", "launch.", "org.spongepowered.", "org.objectweb.", "com.google.",
			"org.lwjgl.", "org.joml.", "org.slf4j.",
	};

	static ClassLoader gameLoader;

	private Launcher() {
	}

	public static void main(String[] args) throws Exception {
		// The game draws its screens into images, never into a window of AWT's.
		System.setProperty("java.awt.headless", "true");
		JsonObject mod;
		// Reads one fabric.mod.json, reads each mixin and entrypoint entry as a plain string, and
		// needs both the main and client lists; Fabric Loader also accepts object entries and lets
		// lists be missing.
		try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
			mod = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
		}

		MixinBootstrap.init();
		for (JsonElement config : mod.getAsJsonArray("mixins")) {
			Mixins.addConfiguration(config.getAsString());
		}
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

		gameLoader = new GameClassLoader(Launcher.class.getClassLoader(), ((LaunchService) MixinService.getService()).transformer());
		JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
		// Entrypoints run here before the game's main starts; Fabric Loader calls them from inside
		// the game's startup instead.
		callEntrypoints(entrypoints, "main", "net.fabricmc.api.ModInitializer", "onInitialize");
		callEntrypoints(entrypoints, "client", "net.fabricmc.api.ClientModInitializer", "onInitializeClient");

		gameLoader.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
	}

	private static void callEntrypoints(JsonObject entrypoints, String key, String type, String method) throws Exception {
		Method initialize = gameLoader.loadClass(type).getMethod(method);
		for (JsonElement name : entrypoints.getAsJsonArray(key)) {
			initialize.invoke(gameLoader.loadClass(name.getAsString()).getConstructor().newInstance());
		}
	}

	private static final class GameClassLoader extends ClassLoader {

		private final IMixinTransformer transformer;

		private GameClassLoader(ClassLoader parent, IMixinTransformer transformer) {
			super(parent);
			this.transformer = transformer;
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			for (String prefix : PARENT_PACKAGES) {
				if (name.startsWith(prefix)) {
					return super.loadClass(name, resolve);
				}
			}
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded == null) {
					byte[] bytes;
					try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
						if (in == null) {
							throw new ClassNotFoundException(name);
						}
						bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
					} catch (IOException e) {
						throw new ClassNotFoundException(name, e);
					}
					loaded = defineClass(name, bytes, 0, bytes.length);
				}
				if (resolve) {
					resolveClass(loaded);
				}
				return loaded;
			}
		}
	}
}
