/*
 * Declares an empty interface with no members.
 */
package co.renvanor.dscarspy.alarms.ui;

public interface AlarmStructure {
}
