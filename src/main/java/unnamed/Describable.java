package unnamed;

/**
 * An entry that owns a bit number in its model's flag set.
 */
public interface Describable
{
	int getBitNo();
}
