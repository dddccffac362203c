import java.awt.Font;
import java.io.Serializable;

class FontDescriptor implements Serializable {
    protected String name;
    protected int style;
    protected int size;

    /**
     * Override.
     */
    public String toString(){
        return "FontDescriptor:: name: " + name + ", style: " + style + ", size: " + size;
    }
    /**
     * Constructor
     *
     * @param   f           Font
     */
    public FontDescriptor(Font f) {
        // Keeps only the name, style and size; any other font attributes are lost.
        this(f.getName(), f.getStyle(), f.getSize());
    }

    /**
     * Constructor
     *
     * @param   name    String
     * @param   style   int
     * @param   size    int
     */
    public FontDescriptor(String name, int style, int size) {
        this.name = name;
        this.style = style;
        this.size = size;
    }

    /**
     * Get the style
     *
     * @return  int
     */
    public int getStyle() { return style; }

    /**
     * Get the font
     *
     * @return  Font
     */
    public Font getFont() { return new Font(name, style, size); }

    /**
     * Get the name
     *
     * @return  String
     */
    public String getName() { return name; }

    /**
     * Get the point size
     *
     * @return  int
     */
    public int getSize() { return size; }






}
