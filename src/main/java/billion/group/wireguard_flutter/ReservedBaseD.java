/*
 * Declares an empty abstract class with no fields or methods.
 */
package billion.group.wireguard_flutter;

public abstract class ReservedBaseD {}
