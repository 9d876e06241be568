/*
 * Select command with no features beyond the inherited context list.
 */
package lv.lu.mii.metaclipse.model.general;

public class SelectCommand extends Command {
}
