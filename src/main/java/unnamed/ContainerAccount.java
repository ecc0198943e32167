package unnamed;

/**
 * A calculation method whose amount is added to the grand total, as an account of its own.
 */
public class ContainerAccount extends Distributor
{
}
