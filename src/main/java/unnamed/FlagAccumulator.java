package unnamed;

import java.util.TreeMap;

/**
 * Counts by bucket: how many rows fall into each group.
 */
public class FlagAccumulator
{
	private final TreeMap<Integer, Integer> counts = new TreeMap<>();

	public void add(int bucket, int n)
	{
		counts.merge(bucket, n, Integer::sum);
	}

	public int get(int bucket)
	{
		return counts.getOrDefault(bucket, 0);
	}

	/** Adds each count of the other accumulator; a null one adds nothing. */
	public void addAll(FlagAccumulator other)
	{
		if (other != null)
			other.counts.forEach(this::add);
	}
}
