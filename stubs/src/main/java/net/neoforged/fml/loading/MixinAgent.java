// Stand-in host: applies the mod's mixins as FML does; see stubs/README.md.
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final Pattern CONFIG = Pattern.compile("^\\s*config\\s*=\\s*\"([^\"]+)\"");

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        System.setProperty("mixin.service", StandinMixinService.class.getName());
        MixinBootstrap.init();
        Enumeration<URL> tomls = ClassLoader.getSystemResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            addConfigs(tomls.nextElement());
        }
        // The service starts Mixin in the DEFAULT phase, so these configs apply to every class loaded from now on.
        IMixinTransformer transformer = StandinMixinService.transformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // Only Minecraft classes are transformed, whereas FML lets mixins target classes
                // in any package.
                if (name == null || !name.startsWith("net/minecraft/")) {
                    return null;
                }
                String dotted = name.replace('/', '.');
                try {
                    return transformer.transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable t) {
                    System.err.println("[mixin] failed to transform " + dotted + ":");
                    t.printStackTrace();
                    // A failed transform only logs and leaves the class unchanged, while under FML
                    // a mixin error stops loading.
                    return null;
                }
            }
        });
    }

    private static void addConfigs(URL toml) throws Exception {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8))) {
            boolean inMixins = false;
            for (String line; (line = in.readLine()) != null; ) {
                String trimmed = line.strip();
                if (trimmed.startsWith("[")) {
                    inMixins = trimmed.equals("[[mixins]]");
                    continue;
                }
                Matcher m = CONFIG.matcher(line);
                if (inMixins && m.find()) {
                    Mixins.addConfiguration(m.group(1));
                }
            }
        }
    }
}
