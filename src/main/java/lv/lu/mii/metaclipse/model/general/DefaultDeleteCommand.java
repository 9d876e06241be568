/*
 * Delete command with no features of its own beyond the inherited context list.
 */
package lv.lu.mii.metaclipse.model.general;

public class DefaultDeleteCommand extends Command {
}
