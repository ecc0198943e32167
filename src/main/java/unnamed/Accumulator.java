package unnamed;

import java.util.TreeMap;

/**
 * Sums of amounts by bucket, a bucket being a fringe's or a group's slot number.
 */
public class Accumulator
{
	private final TreeMap<Integer, Double> buckets = new TreeMap<>();

	public void add(int bucket, double amount)
	{
		buckets.merge(bucket, amount, Double::sum);
	}

	public double get(int bucket)
	{
		return buckets.getOrDefault(bucket, 0.0);
	}

	/** The sum of every bucket. */
	public double getTotal()
	{
		double total = 0.0;
		for (double amount : buckets.values())
			total += amount;
		return total;
	}

	public void reset()
	{
		buckets.clear();
	}

	/** Adds each bucket of the other accumulator; a null one adds nothing. */
	public void addAll(Accumulator other)
	{
		if (other != null)
			other.buckets.forEach(this::add);
	}
}
