/*
 * Runs the /gw warp command: it branches first on whether the sender is a player, then on the
 * number of arguments, then on the first argument compared case-insensitively. Player subcommands
 * are each gated by a permission checked through Utils.hasPermission, while console senders skip
 * those checks and use extra <player> arguments instead. Warp definitions live under the "Warps"
 * section of the plugin configuration, and Listeners.warps maps each warp name to an ItemStack
 * whose NBT strings carry the location and permission. Commands that change the configuration save
 * it and then resync that map, and teleports read coordinates from the map's NBT strings rather
 * than from the configuration.
 */
package com.ixritro.commandhandler.commands;

import com.ixritro.Listeners;
import com.ixritro.Main;
import com.ixritro.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class IxriTroCommand implements CommandExecutor
{

	/**
	 * Returns true whenever a known subcommand is handled, even if a permission check fails. It
	 * returns false only when an unknown subcommand or argument count reaches the end, which makes
	 * Bukkit send the command's usage text.
	 */
	public boolean onCommand( CommandSender sender, Command cmd, String label, String[] args )
	{
		// Fetched once and shared by the setwarp, removewarp and warp branches, which all test
		// warp existence against its "Warps" section.
		FileConfiguration config = Main.getConfiguration();
		if( sender instanceof Player )
		{
			Player player = ( Player ) sender;
			// The player help lists single-player forms; the console help further down lists the
			// <player> forms instead.
			if( args.length == 0 )
			{
				player.sendMessage( "                            \u00A77--==\u00A78{ \u00A7eGUI Warp \u00A78}\u00A77==-- " );
				player.sendMessage( "\u00A7e/gw setwarp <warp> \u00A7a- \u00A77Add a new warp and set the GUI item as the item in your hand." );
				player.sendMessage( "\u00A7e/gw removewarp <warp> \u00A7a- \u00A77Remove a warp." );
				player.sendMessage( "\u00A7e/gw list \u00A7a- \u00A77Send the list of warps." );
				player.sendMessage( "\u00A7e/gw warp <warp> \u00A7a- \u00A77Warp to specific warp." );
				player.sendMessage( "\u00A7e/gw help \u00A7a- \u00A77Display more info and commands." );
				player.sendMessage( "\u00A7e/gw open \u00A7a- \u00A77Open the warp GUI." );
				player.sendMessage( "\u00A7e/gw reload \u00A7a- \u00A77Reload the config." );
				player.sendMessage( "\u00A7a\u00A7oPlugin is made by Kestrelwood. Check my spigot profile for more plugins!" );
				return true;
			}
			else if( args.length == 1 )
			{
				if( args[0].equalsIgnoreCase( "reload" ) )
				{
					// On a failed check this branch sends no message of its own and still returns
					// true.
					if( Utils.hasPermission( player, "IxriTro.cmd.gw.reload" ) )
					{
						long start = System.currentTimeMillis();
						// Order matters: the file is re-read first, so processConfig and then
						// loadWarps rebuild their state from the fresh values rather than the old
						// ones.
						Main.getPlugin().reloadConfig();
						Main.processConfig();
						Listeners.loadWarps();
						player.sendMessage( "\u00A7aConfig has been reloaded! Took " + ( System.currentTimeMillis() - start ) + "ms!" );
					}
					return true;
				}
				else if( args[0].equalsIgnoreCase( "help" ) )
				{
					// Makes the player send "/gw", which re-enters this method with zero arguments
					// and prints the help list above.
					player.chat( "/gw" );
					return true;
				}
				else if( args[0].equalsIgnoreCase( "open" ) )
				{
					if( Utils.hasPermission( player, "IxriTro.cmd.gw.open" ) )
					{
						Listeners.openGUI( player );
					}
					return true;
				}
				else if( args[0].equalsIgnoreCase( "list" ) )
				{
					if( Utils.hasPermission( player, "IxriTro.cmd.gw.list" ) )
					{
						StringBuilder sb = new StringBuilder( "\u00A7eWarps:" );
						// A warp whose "Permissions" NBT string is non-empty and not held by the
						// player is shown red with strikethrough; every other warp is shown green.
						// The trailing reset code keeps one name's formatting from leaking into
						// the next.
						for( String s : Listeners.warps.keySet() )
						{
							String perm = Utils.getNBTDataString( Listeners.warps.get( s ), "Permissions" );
							if( perm != null && !perm.isEmpty() && !player.hasPermission( perm ) )
							{
								sb.append( " \u00A7c\u00A7m" + s + "\u00A7r" );
							}
							else
							{
								sb.append( " \u00A7a" + s + "\u00A7r" );
							}
						}
						player.sendMessage( sb.toString() );
					}
					return true;
				}
				else if( args[0].equalsIgnoreCase( "warp" ) )
				{
					// With one argument, warp, setwarp and removewarp only send a syntax hint, and
					// only to players holding that subcommand's permission.
					if( Utils.hasPermission( player, "IxriTro.cmd.gw.warp" ) )
					{
						player.sendMessage( "\u00A7cInvalid syntax! Please use '/gw warp <warp>' to warp." );
					}
					return true;
				}
				else if( args[0].equalsIgnoreCase( "setwarp" ) )
				{
					if( Utils.hasPermission( player, "IxriTro.cmd.gw.setwarp" ) )
					{
						player.sendMessage( "\u00A7cInvalid syntax! Please use '/gw setwarp <warp>' to set a new warp or overwrite one." );
					}
					return true;
				}
				else if( args[0].equalsIgnoreCase( "removewarp" ) )
				{
					if( Utils.hasPermission( player, "IxriTro.cmd.gw.removewarp" ) )
					{
						player.sendMessage( "\u00A7cInvalid syntax! Please use '/gw removewarp <warp>' to remove a warp." );
					}
					return true;
				}
				else
				{
					// An unknown single subcommand sends a hint and then falls through to the
					// final return false.
					player.sendMessage( "\u00A7cInvalid syntax! Please use '/gw help' for more info and commands." );
				}
			}
			else if( args.length == 2 )
			{
				if( args[0].equalsIgnoreCase( "setwarp" ) )
				{
					if( Utils.hasPermission( player, "IxriTro.cmd.gw.setwarp" ) )
					{
						// Looked up before the existence check; it is only used in the branch for
						// an existing warp.
						ConfigurationSection section = config.getConfigurationSection( "Warps." + args[1] );
						ItemStack is = player.getItemInHand();
						// getKeys(false) returns only the direct children of "Warps", and contains
						// is case-sensitive, so "Spawn" and "spawn" are separate warps.
						if( !config.getConfigurationSection( "Warps" ).getKeys( false ).contains( args[1] ) )
						{
							// Holds every path for a new warp. Entries with null values never
							// delete anything: the parent path either already exists because a
							// child was written, or it is absent and setting null leaves it
							// absent.
							HashMap<String, Object> defaults = new HashMap<String, Object>();
							defaults.put( "Warps", null );
							defaults.put( "Warps." + args[1], null );
							// A new warp is gated by "IxriTro.warp.<name>" by default. For
							// example, "spawn" gives "IxriTro.warp.spawn".
							defaults.put( "Warps." + args[1] + ".Permissions", "IxriTro.warp." + args[1] );
							defaults.put( "Warps." + args[1] + ".Location", null );
							defaults.put( "Warps." + args[1] + ".Location.World", player.getWorld().getName() );
							defaults.put( "Warps." + args[1] + ".Location.X", player.getLocation().getX() );
							defaults.put( "Warps." + args[1] + ".Location.Y", player.getLocation().getY() );
							defaults.put( "Warps." + args[1] + ".Location.Z", player.getLocation().getZ() );
							defaults.put( "Warps." + args[1] + ".Location.Pitch", player.getLocation().getPitch() );
							defaults.put( "Warps." + args[1] + ".Location.Yaw", player.getLocation().getYaw() );
							defaults.put( "Warps." + args[1] + ".GUI", null );
							// A held item supplies the GUI icon as "typeId:durability"; for
							// example, type id 1 with durability 0 gives "1:0". The display name
							// defaults to "&eWarp: &b<name>" and is replaced only if the item has
							// its own name; lore is handled the same way.
							if( is != null && is.getType() != Material.AIR )
							{
								defaults.put( "Warps." + args[1] + ".GUI.ID", is.getTypeId() + ":" + is.getDurability() );
								defaults.put( "Warps." + args[1] + ".GUI.Lore", Arrays.asList( new String[] {} ) );
								defaults.put( "Warps." + args[1] + ".GUI.DisplayName", "&eWarp: &b" + args[1] );
								if( is.hasItemMeta() )
								{
									if( is.getItemMeta().hasDisplayName() )
									{
										defaults.put( "Warps." + args[1] + ".GUI.DisplayName", is.getItemMeta().getDisplayName() );
									}
									if( is.getItemMeta().hasLore() )
									{
										defaults.put( "Warps." + args[1] + ".GUI.Lore", is.getItemMeta().getLore() );
									}
								}
								// Enchantments are stored as "<name>:<level>" strings, so an
								// enchantment at level 2 becomes "<name>:2". An unenchanted item
								// stores an empty list.
								List<String> ench = new ArrayList<String>();
								for( Enchantment e : is.getEnchantments().keySet() )
								{
									ench.add( e.getName() + ":" + is.getEnchantmentLevel( e ) );
								}
								defaults.put( "Warps." + args[1] + ".GUI.Enchantments", ench );
							}
							else
							{
								// An empty hand gets a fixed icon ID string, an italic default
								// name, and empty lore and enchantment lists.
								defaults.put( "Warps." + args[1] + ".GUI.ID", "276:0" );
								defaults.put( "Warps." + args[1] + ".GUI.Lore", Arrays.asList( new String[] {} ) );
								defaults.put( "Warps." + args[1] + ".GUI.DisplayName", "&e&oWarp: &b&o" + args[1] );
								defaults.put( "Warps." + args[1] + ".GUI.Enchantments", Arrays.asList( new String[] {} ) );
							}
							for( Map.Entry<String, Object> e : defaults.entrySet() )
							{
								// Only keys the configuration does not already contain are
								// written.
								if( !config.contains( e.getKey() ) )
								{
									config.set( e.getKey(), e.getValue() );
								}
							}
						}
						else
						{
							// For an existing warp the location is always overwritten, but GUI.ID
							// is never changed. Display name and lore change only when the held
							// item has them, and enchantments are replaced by the held item's
							// list, which may be empty. An empty hand leaves the whole GUI section
							// as it was.
							section.set( "Location.World", player.getWorld().getName() );
							section.set( "Location.X", player.getLocation().getX() );
							section.set( "Location.Y", player.getLocation().getY() );
							section.set( "Location.Z", player.getLocation().getZ() );
							section.set( "Location.Pitch", player.getLocation().getPitch() );
							section.set( "Location.Yaw", player.getLocation().getYaw() );
							if( is != null && is.getType() != Material.AIR )
							{
								if( is.hasItemMeta() )
								{
									if( is.getItemMeta().hasDisplayName() )
									{
										section.set( "GUI.DisplayName", is.getItemMeta().getDisplayName() );
									}
									if( is.getItemMeta().hasLore() )
									{
										section.set( "GUI.Lore", is.getItemMeta().getLore() );
									}
								}
								List<String> ench = new ArrayList<String>();
								for( Enchantment e : is.getEnchantments().keySet() )
								{
									ench.add( e.getName() + ":" + is.getEnchantmentLevel( e ) );
								}
								section.set( "GUI.Enchantments", ench );
							}
						}
						// The configuration is saved, re-read and reprocessed before loadWarps, so
						// Listeners.warps gains the new or moved warp in the same order the reload
						// subcommand uses.
						Main.getPlugin().saveConfig();
						Main.getPlugin().reloadConfig();
						Main.processConfig();
						Listeners.loadWarps();
						player.sendMessage( "\u00A7aWarp has been succecfully set!" );
					}
					return true;
				}
				else if( args[0].equalsIgnoreCase( "removewarp" ) )
				{
					if( Utils.hasPermission( player, "IxriTro.cmd.gw.removewarp" ) )
					{
						// Setting the warp path to null removes its whole section. The map entry
						// is dropped directly instead of reloading, so the configuration and
						// Listeners.warps stay in step.
						if( config.getConfigurationSection( "Warps" ).getKeys( false ).contains( args[1] ) )
						{
							config.set( "Warps." + args[1], null );
							Main.getPlugin().saveConfig();
							Listeners.warps.remove( args[1] );
							player.sendMessage( "\u00A7aWarp is successfully removed!" );
						}
						else
						{
							player.sendMessage( "\u00A7cSorry but that warp does not exist!" );
						}
					}
					return true;
				}
				else if( args[0].equalsIgnoreCase( "warp" ) )
				{
					if( Utils.hasPermission( player, "IxriTro.cmd.gw.warp" ) )
					{
						if( config.getConfigurationSection( "Warps" ).getKeys( false ).contains( args[1] ) )
						{
							// Existence is checked against the configuration, but the warp data is
							// read from Listeners.warps, so both must agree on the warp's name.
							ItemStack is = Listeners.warps.get( args[1] );
							String perm = Utils.getNBTDataString( is, "Permissions" );
							// A missing or empty "Permissions" string leaves the warp open to
							// anyone who holds the warp subcommand permission.
							if( perm != null && !perm.isEmpty() )
							{
								if( !player.hasPermission( perm ) )
								{
									player.sendMessage( "\u00A7cSorry but you do not have the permissions to warp here!" );
									return true;
								}
							}
							player.sendMessage( "\u00A7aWarping to " + args[1] + "..." );
							// The location is rebuilt from NBT strings parsed as double or float,
							// and the world is looked up by name. The Location constructor takes
							// yaw before pitch, which is why Yaw is read before Pitch here.
							player.teleport( new Location( Bukkit.getWorld( Utils.getNBTDataString( is, "World" ) ),
									Double.parseDouble( Utils.getNBTDataString( is, "X" ) ),
									Double.parseDouble( Utils.getNBTDataString( is, "Y" ) ),
									Double.parseDouble( Utils.getNBTDataString( is, "Z" ) ),
									Float.parseFloat( Utils.getNBTDataString( is, "Yaw" ) ),
									Float.parseFloat( Utils.getNBTDataString( is, "Pitch" ) ) ) );
						}
						else
						{
							player.sendMessage( "\u00A7cSorry but that warp does not exist!" );
						}
					}
					return true;
				}
				else
				{
					player.sendMessage( "\u00A7cInvalid syntax! Please use '/gw help' for more info and commands." );
				}
			}
			else
			{
				player.sendMessage( "\u00A7cInvalid syntax! Please use '/gw help' for more info and commands." );
			}
		}
		else
		{
			// Console senders get no permission checks in any branch below.
			if( args.length == 0 )
			{
				sender.sendMessage( "                       \u00A77--==\u00A78{ \u00A7eGUI Warp \u00A78}\u00A77==-- " );
				sender.sendMessage( "\u00A7c/gw setwarp <warp> \u00A7a- \u00A77Add a new warp and set the GUI item as the item in your hand." );
				sender.sendMessage( "\u00A7e/gw removewarp <warp> \u00A7a- \u00A77Remove a warp." );
				sender.sendMessage( "\u00A7e/gw list \u00A7a- \u00A77Send the list of warps." );
				sender.sendMessage( "\u00A7e/gw warp <player> <warp> \u00A7a- \u00A77Warp to specific warp." );
				sender.sendMessage( "\u00A7e/gw help \u00A7a- \u00A77Display more info and commands." );
				sender.sendMessage( "\u00A7e/gw open <player> \u00A7a- \u00A77Open the warp GUI." );
				sender.sendMessage( "\u00A7e/gw reload \u00A7a- \u00A77Reload the config." );
				sender.sendMessage( "\u00A7a\u00A7oPlugin is made by Kestrelwood. Check my spigot profile for more plugins!" );
				return true;
			}
			else if( args.length == 1 )
			{
				if( args[0].equalsIgnoreCase( "reload" ) )
				{
					// Same reload sequence as the player branch, for the same reason of order.
					long start = System.currentTimeMillis();
					Main.getPlugin().reloadConfig();
					Main.processConfig();
					Listeners.loadWarps();
					sender.sendMessage( "\u00A7aConfig has been reloaded! Took " + ( System.currentTimeMillis() - start ) + "ms!" );
					return true;
				}
				else if( args[0].equalsIgnoreCase( "help" ) )
				{
					// Dispatches "gw" as the console, which re-enters this method with zero
					// arguments and prints the console help.
					Bukkit.dispatchCommand( Bukkit.getConsoleSender(), "gw" );
					return true;
				}
				else if( args[0].equalsIgnoreCase( "removewarp" ) )
				{
					sender.sendMessage( "\u00A7cInvalid syntax! Please use 'gw removewarp <warp>' to remove a warp." );
					return true;
				}
				else if( args[0].equalsIgnoreCase( "setwarp" ) )
				{
					sender.sendMessage( "\u00A7cYou can not do this from the console!" );
					return true;
				}
				else if( args[0].equalsIgnoreCase( "list" ) )
				{
					// Unlike the player list, every warp is shown green because no permission is
					// tested.
					StringBuilder sb = new StringBuilder( "\u00A7eWarps:" );
					for( String s : Listeners.warps.keySet() )
					{
						sb.append( " \u00A7a" + s + "\u00A7r" );
					}
					sender.sendMessage( sb.toString() );
					return true;
				}
				else if( args[0].equalsIgnoreCase( "warp" ) )
				{
					sender.sendMessage( "\u00A7cInvalid syntax! Please use 'gw warp <player> <warp>' to warp a player." );
					return true;
				}
				else if( args[0].equalsIgnoreCase( "open" ) )
				{
					sender.sendMessage( "\u00A7cInvalid syntax! Please use 'gw open <player>' to open the warp GUI for a player." );
					return true;
				}
				else
				{
					sender.sendMessage( "\u00A7cInvalid syntax! Please use '/gw help' for more info and commands." );
				}
			}
			else if( args.length == 2 )
			{
				if( args[0].equalsIgnoreCase( "removewarp" ) )
				{
					if( config.getConfigurationSection( "Warps" ).getKeys( false ).contains( args[1] ) )
					{
						config.set( "Warps." + args[1], null );
						Main.getPlugin().saveConfig();
						Listeners.warps.remove( args[1] );
						sender.sendMessage( "\u00A7aWarp is successfully removed!" );
					}
					else
					{
						sender.sendMessage( "\u00A7cSorry but that warp does not exist!" );
					}
					return true;
				}
				else if( args[0].equalsIgnoreCase( "setwarp" ) )
				{
					sender.sendMessage( "\u00A7cYou can not do this from the console!" );
					return true;
				}
				else if( args[0].equalsIgnoreCase( "warp" ) )
				{
					sender.sendMessage( "\u00A7cInvalid syntax! Please use 'gw warp <player> <warp>' to warp a player." );
					return true;
				}
				else if( args[0].equalsIgnoreCase( "open" ) )
				{
					// getPlayerExact matches a full online name only, not a prefix, so a partial
					// name reports that the player is not online.
					Player target = Bukkit.getPlayerExact( args[1] );
					if( target != null )
					{
						Listeners.openGUI( target );
					}
					else
					{
						sender.sendMessage( "\u00A7cThat player is not online!" );
					}
					return true;
				}
				else
				{
					sender.sendMessage( "\u00A7cInvalid syntax! Please use '/gw help' for more info and commands." );
				}
			}
			else if( args.length == 3 )
			{
				if( args[0].equalsIgnoreCase( "warp" ) )
				{
					// The console can send any online player to any warp; the warp's stored
					// permission is not checked against the target.
					Player target = Bukkit.getPlayerExact( args[1] );
					if( target != null )
					{
						if( config.getConfigurationSection( "Warps" ).getKeys( false ).contains( args[2] ) )
						{
							ItemStack is = Listeners.warps.get( args[2] );
							target.sendMessage( "\u00A7aWarping to " + args[2] + "..." );
							target.teleport( new Location( Bukkit.getWorld( Utils.getNBTDataString( is, "World" ) ),
									Double.parseDouble( Utils.getNBTDataString( is, "X" ) ),
									Double.parseDouble( Utils.getNBTDataString( is, "Y" ) ),
									Double.parseDouble( Utils.getNBTDataString( is, "Z" ) ),
									Float.parseFloat( Utils.getNBTDataString( is, "Yaw" ) ),
									Float.parseFloat( Utils.getNBTDataString( is, "Pitch" ) ) ) );
							// The target receives the warping message and the console receives a
							// confirmation that names both the player and the warp.
							sender.sendMessage( "\u00A7aWarping " + args[1] + " to " + args[2] + "..." );
						}
						else
						{
							sender.sendMessage( "\u00A7cSorry but that warp does not exist!" );
						}
					}
					else
					{
						sender.sendMessage( "\u00A7cSorry but this player is not online!" );
					}
					return true;
				}
				else
				{
					sender.sendMessage( "\u00A7cInvalid syntax! Please use '/gw help' for more info and commands." );
				}
			}
			else
			{
				sender.sendMessage( "\u00A7cInvalid syntax! Please use '/gw help' for more info and commands." );
			}
		}
		// Reached only by unknown subcommands or unsupported argument counts, after an
		// invalid-syntax message has already been sent.
		return false;
	}

}
