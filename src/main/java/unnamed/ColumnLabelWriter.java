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
     * Each label is written, in order, at the column its entry in indices names, or at its own
     * array index when there are no indices. A label the writer rejects is passed over.
     */
    public void writeLabels()
    {
        for (int i = 0 ; i < labels.length; i++) 
        {
            try
            {
                writer.setLabel(labels[i], indices == null ? i : indices[i]);
            }
            catch (LabelException x)
            {
            }
        }
    }
}
