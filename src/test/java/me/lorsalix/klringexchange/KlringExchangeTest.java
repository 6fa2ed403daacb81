/*
 * Runs the plugin inside StandInServer and checks it end to end through console lines. The checks
 * cover enabling, config reload, the operator and player gates on command parts, the parts
 * listing, and the Editor's round trip through a YAML file. start joins two players and makes one
 * of them an operator once for all tests, so every test shares that server state and
 * Main.instance. console captures System.out while the lines run, because Player.sendMessage
 * prints there, and returns the non-empty printed lines.
 */
package me.lorsalix.klringexchange;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.lorsalix.klringexchange.command.CommandMain;
import me.lorsalix.klringexchange.constants.SlotEnum;
import me.lorsalix.klringexchange.inventory.Editor;
import me.lorsalix.klringexchange.util.Config;
import me.lorsalix.lib.util.item.ItemUtil;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.StandInServer;

/** The plugin loaded by the stand-in server as a server loads it; Steve is a player, Alex an operator. */
class KlringExchangeTest {
    @TempDir
    static File plugins;

    @BeforeAll
    static void start() throws Exception {
        StandInServer.load(plugins);
        console("join Steve", "join Alex", "op Alex");
    }

    // Runs console lines and returns what was sent to players and the console
    private static List<String> console(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            for (String line : lines) {
                StandInServer.console(line);
            }
        } finally {
            // System.out is restored in finally, so a line that throws doesn't leave later output
            // captured.
            System.setOut(out);
        }
        List<String> sent = new ArrayList<>();
        // The pattern \R splits on any line break, and blank lines are dropped.
        for (String line : printed.toString().split("\\R")) {
            if (!line.isEmpty()) {
                sent.add(line);
            }
        }
        return sent;
    }

    @Test
    void startEnablesThePlugin() {
        assertNotNull(Main.instance);
        assertTrue(new File(plugins, "KlringExchange/config.yml").isFile());
        assertInstanceOf(CommandMain.class, Main.instance.getCommand("klringexchange").getExecutor());
    }

    @Test
    void consoleReloadsTheConfig() {
        YamlConfiguration before = Config.config;
        // Reload sends one message with empty text and replaces Config.config with a new object.
        assertEquals(Collections.singletonList("[to CONSOLE] "), console("klringexchange reload"));
        assertNotSame(before, Config.config);
    }

    @Test
    void partsAreGatedAndListed() {
        YamlConfiguration before = Config.config;
        // The gate message is sent before the part would run, so Config.config keeps the same
        // object.
        assertEquals(Collections.singletonList("[to Steve] §cYou must be an operator to use this command."),
                console("as Steve klringexchange reload"));
        assertSame(before, Config.config);
        assertEquals(Collections.singletonList("[to Steve] §cYou must be an operator to use this command."),
                console("as Steve klringexchange edit shop"));
        // The console passes the operator gate but fails the player gate.
        assertEquals(Collections.singletonList("[to CONSOLE] §cOnly a player can use this command."),
                console("klringexchange edit shop"));
        // With no part name, SubCommand lists every part sorted by method name. An empty args list
        // leaves two spaces before the colour code.
        assertEquals(Arrays.asList("[to CONSOLE] §6/klringexchange edit  §7- ",
                "[to CONSOLE] §6/klringexchange open   §7- ",
                "[to CONSOLE] §6/klringexchange reload  §7- 重载配置文件"), console("klringexchange"));
    }

    @Test
    void editAndOpenWithoutANameOpenNothing() {
        assertEquals(Collections.singletonList("[to Alex] "), console("as Alex klringexchange edit"));
        assertEquals(Collections.singletonList("[to Alex] "), console("as Alex klringexchange open"));
        assertEquals(Collections.singletonList("[to Alex] "), console("as Alex klringexchange open x Nobody"));
        // No chest was opened, so Alex has no open inventory.
        assertNull(Bukkit.getPlayer("Alex").getOpenInventory());
    }

    @Test
    void editorKeepsWhatWasPutIn() {
        Player alex = Bukkit.getPlayer("Alex");
        File file = new File(plugins, "shop.yml");
        ItemStack gem = ItemUtil.create(264, 0, "Gem", Collections.singletonList("%player_name%"));
        ItemStack stone = new ItemStack(1, 5, (short) 2);
        Editor editor = new Editor(alex, file);
        alex.openInventory(editor.inv);
        editor.inv.setItem(SlotEnum.ROW_1.getRequire1Index(), gem);
        editor.inv.setItem(SlotEnum.ROW_1.getRewardIndex(), stone);
        editor.inv.setItem(SlotEnum.ROW_4.getRequire2Index(), stone);
        // Closing fires InventoryCloseEvent through the plugin manager, which runs Editor.onClose
        // and saves shop.yml.
        alex.closeInventory();

        // A new Editor rereads the file, so these checks see the saved YAML rather than the chest
        // that was just edited.
        editor = new Editor(alex, file);
        assertSameItem(gem, editor.inv.getItem(SlotEnum.ROW_1.getRequire1Index()));
        assertSameItem(stone, editor.inv.getItem(SlotEnum.ROW_1.getRewardIndex()));
        assertSameItem(stone, editor.inv.getItem(SlotEnum.ROW_4.getRequire2Index()));
        alex.openInventory(editor.inv);
        // Emptying the reward and closing again has to clear that slot in the file while the other
        // items stay.
        editor.inv.setItem(SlotEnum.ROW_1.getRewardIndex(), null);
        alex.closeInventory();

        editor = new Editor(alex, file);
        assertNull(editor.inv.getItem(SlotEnum.ROW_1.getRewardIndex()));
        assertSameItem(gem, editor.inv.getItem(SlotEnum.ROW_1.getRequire1Index()));
    }

    /**
     * isSimilar leaves out the amount, so amounts are compared separately. The failure message
     * shows the item that was read back.
     */
    private static void assertSameItem(ItemStack expected, ItemStack actual) {
        assertTrue(expected.isSimilar(actual) && expected.getAmount() == actual.getAmount(), "" + actual);
    }
}
