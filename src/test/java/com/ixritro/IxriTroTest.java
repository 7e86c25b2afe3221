/*
 * Drives the plug-in end to end through the Launcher: each test starts a fresh server in a
 * temporary plugins folder, sends it text lines as players or as the console, and compares what is
 * printed or saved to config.yml. start redirects System.out into a buffer before loading, so
 * messages, teleports and opened GUIs are all captured. run clears that buffer and returns only
 * the output of its own lines. saved rereads the file from disk, so config checks see only what
 * the plug-in wrote. stop puts the real System.out back after each test.
 */
package com.ixritro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.bukkit.Launcher;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IxriTroTest {
	
	/**
	 * A new directory for each test, so no config.yml carries over; configFile expects the
	 * plug-in's data folder to be plugins/IxriTro.
	 */
	@TempDir
	File plugins;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	
	@BeforeEach
	void start() throws Exception {
		// UTF-8 here and in run's decoding keeps the § colour codes intact; the redirect must come
		// before load so that enable output is caught too.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		Launcher.load(plugins);
		// Each join line gives a name, x y z, then permissions. Steve lacks IxriTro.warp.spawn,
		// Alex has it and Joe has none; Steve's position 10 64 -5 is what setwarp saves.
		run("join Steve 10 64 -5 IxriTro.cmd.gw.list IxriTro.cmd.gw.setwarp IxriTro.cmd.gw.warp IxriTro.cmd.gw.open",
				"join Alex 0 0 0 IxriTro.cmd.gw.list IxriTro.cmd.gw.warp IxriTro.cmd.gw.open IxriTro.warp.spawn",
				"join Joe 0 0 0");
	}
	
	@AfterEach
	void stop() {
		System.setOut(stdout);
	}
	
	/**
	 * Lines starting with a joined player's name act as that player; any other line goes to the
	 * console.
	 */
	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines)
			Launcher.run(line);
		return out.toString("UTF-8");
	}
	
	private File configFile() {
		return new File(plugins, "IxriTro/config.yml");
	}
	
	private FileConfiguration saved() throws Exception {
		// Null defaults means only what is on disk is read.
		return new FileConfiguration(configFile(), null);
	}
	
	@Test
	void enableWritesDefaultsAndAnswersBothNames() throws Exception {
		FileConfiguration config = saved();
		assertEquals(3, config.getInt("Settings.GUI.Rows"));
		assertEquals("10,11,12,13,14,15,16", config.getString("Settings.GUI.WarpSlots"));
		assertEquals("IxriTro.warp.spawn", config.getString("Warps.Spawn.Permissions"));
		assertEquals("276:0", config.getString("Warps.Spawn.GUI.ID"));
		assertTrue(run("gw").contains("GUI Warp"));
		// The console sees every warp in green.
		assertEquals("§eWarps: §aSpawn§r\n", run("ixritro list"));
	}
	
	@Test
	void helpForPlayerAndConsole() throws Exception {
		assertTrue(run("Steve chat /gw help").contains("[Steve] §e/gw warp <warp> "));
		// Only the console's help offers the form that names a target player.
		assertTrue(run("gw help").contains("\n§e/gw warp <player> <warp> "));
	}
	
	@Test
	void listStrikesThroughWarpsWithoutPermission() throws Exception {
		// Steve lacks IxriTro.warp.spawn, so Spawn is shown struck through in red (§c§m); Alex has
		// it, so Spawn is green.
		assertEquals("[Steve] §eWarps: §c§mSpawn§r\n", run("Steve chat /gw list"));
		assertEquals("[Alex] §eWarps: §aSpawn§r\n", run("Alex chat /gw list"));
	}
	
	@Test
	void setwarpSavesHeldOrFixedItemAndLoadsAtOnce() throws Exception {
		// Steve holds 5:2 named Home, then nothing (null hand), then id 0 (AIR); the last two
		// warps both fall back to the 276:0 item.
		run("Steve hold 5:2 Home", "Steve chat /gw setwarp home", "Steve hold", "Steve chat /gw setwarp bare", "Steve hold 0", "Steve chat /gw setwarp air");
		FileConfiguration config = saved();
		assertEquals("5:2", config.getString("Warps.home.GUI.ID"));
		assertEquals("Home", config.getString("Warps.home.GUI.DisplayName"));
		assertEquals("IxriTro.warp.home", config.getString("Warps.home.Permissions"));
		assertEquals(-5.0, config.getDouble("Warps.home.Location.Z"));
		assertEquals("276:0", config.getString("Warps.bare.GUI.ID"));
		assertEquals("276:0", config.getString("Warps.air.GUI.ID"));
		// The regex accepts the four names in any order.
		assertTrue(run("gw list").matches("§eWarps:( §a(Spawn|home|bare|air)§r){4}\n"));
		assertEquals("§cYou can not do this from the console!\n", run("gw setwarp x"));
	}
	
	@Test
	void setwarpOnExistingWarpKeepsIdAndPermissions() throws Exception {
		// Holding AIR over the existing Spawn must keep its enchantment, checked next.
		run("Steve hold 0", "Steve chat /gw setwarp Spawn");
		assertEquals("[DAMAGE_ALL:5]", saved().getStringList("Warps.Spawn.GUI.Enchantments").toString());
		// A real item on an existing warp keeps ID and Permissions and takes only the name and
		// Steve's position (X 10.0).
		run("Steve hold 5:0 Named", "Steve chat /gw setwarp Spawn");
		FileConfiguration config = saved();
		assertEquals("276:0", config.getString("Warps.Spawn.GUI.ID"));
		assertEquals("IxriTro.warp.spawn", config.getString("Warps.Spawn.Permissions"));
		assertEquals("Named", config.getString("Warps.Spawn.GUI.DisplayName"));
		assertEquals(10.0, config.getDouble("Warps.Spawn.Location.X"));
	}
	
	@Test
	void removewarpDropsItFromConfigAndList() throws Exception {
		assertEquals("§aWarp is successfully removed!\n", run("gw removewarp Spawn"));
		assertFalse(saved().contains("Warps.Spawn"));
		assertEquals("§eWarps:\n", run("gw list"));
	}
	
	@Test
	void warpTeleportsOnlyWithTheWarpsPermission() throws Exception {
		assertEquals("[Alex] §aWarping to Spawn...\nAlex teleported to world 0.0 0.0 0.0 0.0 0.0\n", run("Alex chat /gw warp Spawn"));
		assertEquals("[Steve] §cSorry but you do not have the permissions to warp here!\n", run("Steve chat /gw warp Spawn"));
	}
	
	@Test
	void reloadLoadsHandAddedWarpForList() throws Exception {
		// The appended text is indented two spaces, so it lands under the last top-level section
		// of the saved file, which must be Warps. 999 names no item, FOO names no enchantment, and
		// free has no Permissions key.
		Files.write(configFile().toPath(), ("  bad:\n    GUI: {ID: '999'}\n  mine:\n    Permissions: ''\n    Location: {World: world, X: 1, Y: 2, Z: 3, Yaw: 90, Pitch: 10}\n"
				+ "    GUI: {ID: '1', DisplayName: Mine, Enchantments: ['FOO:1', 'DURABILITY:3']}\n  free:\n    GUI: {ID: '3', DisplayName: Free}\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		String reload = run("gw reload");
		// Each bad entry is reported before the success line; mine is still loaded, without FOO.
		assertTrue(reload.startsWith("§4[IxriTro] Invalid item ID in 'bad'!\n§4[IxriTro] Invalid enchantment in 'mine'!\n§aConfig has been reloaded!"), reload);
		assertTrue(run("gw list").contains(" §amine§r"));
		// free has no Permissions key yet appears in Steve's GUI, with empty lore [] and no
		// enchantments {}.
		assertTrue(run("Steve chat /gw open").contains(" 3:0 Free [] {}\n"));
		// A console warp messages the player, teleports them with yaw 90 and pitch 10 from the
		// file, then confirms to the console.
		assertEquals("[Steve] §aWarping to mine...\nSteve teleported to world 1.0 2.0 3.0 90.0 10.0\n§aWarping Steve to mine...\n", run("gw warp Steve mine"));
		// The setting is changed only in memory; the next open already follows it without a
		// reload.
		Main.getConfiguration().set("Settings.DisplayNonPermissionWarps", true);
		assertTrue(run("gw open Steve").contains(" 1:0 Mine [] {DURABILITY=3}\n"));
	}
	
	@Test
	void openShowsPermittedWarpsForPlayerAndConsole() throws Exception {
		String gui = "Alex opened §s§_§r§8Warps\n  10 276:0 §aSpawn [§8Right-Click to teleport] {DAMAGE_ALL=5}\n";
		assertEquals(gui, run("Alex chat /gw open"));
		assertEquals(gui, run("gw open Alex"));
		assertEquals("Steve opened §s§_§r§8Warps\n", run("Steve chat /gw open"));
	}
	
	@Test
	void guiFillsWarpSlotsInOrderWithoutGapsForHiddenWarps() throws Exception {
		run("Steve chat /gw setwarp a", "Steve chat /gw setwarp b");
		Main.getConfiguration().set("Settings.GUI.WarpSlots", "5,3,8");
		// Ann may see Spawn and b but not a.
		run("join Ann 0 0 0 IxriTro.cmd.gw.open IxriTro.warp.spawn IxriTro.warp.b");
		String gui = run("Ann chat /gw open");
		// Traced: Spawn takes 5, a is hidden and skipped, b takes the next listed slot 3, so 8
		// stays empty.
		assertTrue(gui.contains("\n  3 ") && gui.contains("\n  5 ") && !gui.contains("\n  8 "), gui);
	}
	
	@Test
	void guiClickWarpsOrRefusesAndIsCancelled() throws Exception {
		run("Alex chat /gw open");
		// The click warps, and the event is still cancelled so the item is not taken.
		assertEquals("[Alex] §aWarping to warp 'Spawn'!\nAlex teleported to world 0.0 0.0 0.0 0.0 0.0\ncancelled\n", run("Alex click 10"));
		Main.getConfiguration().set("Settings.DisplayNonPermissionWarps", true);
		run("Steve chat /gw open");
		// With hidden warps shown, Steve sees Spawn in slot 10 but the click is refused.
		assertEquals("[Steve] §cSorry but you do not have the permissions to warp here!\ncancelled\n", run("Steve click 10"));
	}
	
	@Test
	void guiCancelsDragsAndShiftClicksFromOwnInventoryOnly() throws Exception {
		run("Alex chat /gw open");
		assertEquals("cancelled\n", run("Alex drag"));
		// 11 is an empty GUI slot, and a click there is still cancelled.
		assertEquals("cancelled\n", run("Alex click 11"));
		// 40 lies past the GUI's slots, in Alex's own inventory: a shift-click there is cancelled,
		// a plain click there or outside (-999) is not.
		assertEquals("cancelled\n", run("Alex click 40 shift"));
		assertEquals("", run("Alex click 40"));
		assertEquals("", run("Alex click -999"));
	}
	
	@Test
	void wrongInputIsReported() throws Exception {
		assertEquals("[Joe] §cSorry but you do not have the permissions to do this!\n", run("Joe chat /gw list"));
		assertEquals("[Steve] §cSorry but that warp does not exist!\n", run("Steve chat /gw warp nowhere"));
		assertEquals("§cThat player is not online!\n", run("gw open Bob"));
		assertEquals("§cSorry but this player is not online!\n", run("gw warp Bob Spawn"));
		assertTrue(run("Steve chat /gw warp").startsWith("[Steve] §cInvalid syntax! Please use '/gw warp <warp>'"));
		// gw frob is answered with the syntax message, then with the plugin.yml usage, <command>
		// replaced by gw.
		assertEquals("§cInvalid syntax! Please use '/gw help' for more info and commands.\nUsage: /gw [setwarp|removewarp|list|warp|open|reload|help]\n", run("gw frob"));
	}
	
	@Test
	void toItemStackReadsIdAndDataOrGivesNull() {
		ItemStack sword = Utils.toItemStack("276");
		assertEquals(Material.DIAMOND_SWORD, sword.getType());
		assertEquals(0, sword.getDurability());
		assertEquals(2, Utils.toItemStack("5:2").getDurability());
		assertNull(Utils.toItemStack("x"));
		// An empty data part and a non-numeric id give null rather than an exception.
		assertNull(Utils.toItemStack("5:"));
		assertNull(Utils.toItemStack("a:1"));
	}
	
	@Test
	void stringToIntArrayNamesTheBadEntry() {
		assertEquals(12, Utils.stringToIntArray(new String[] {"10", "12"})[1]);
		// " 12" is not trimmed; the message quotes it as is, hence two spaces, and names index 1.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> Utils.stringToIntArray(new String[] {"10", " 12"}));
		assertEquals("Not a number:  12 at index 1", e.getMessage());
	}
}
