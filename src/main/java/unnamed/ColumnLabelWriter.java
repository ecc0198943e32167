package unnamed;

public class ColumnLabelWriter
{
    public String[] labels = null;
    public int[] indices = null;
    public FocusTarget writer = null;

    public ColumnLabelWriter(String[] labels, int[] indexes, FocusTarget writer) 
    {
        this.labels = labels;
        this.writer = writer;
        this.indices = indexes;
    }
    
    /**
     * Each label is written at its own array index, in order.
     */
    public void writeLabels()
    {
        try
        {
            for (int i = 0 ; i < labels.length; i++) 
            {
                writer.setLabel(labels[i], i);
            }
        }
        catch (LabelException x)
        {
        }
    }
}
