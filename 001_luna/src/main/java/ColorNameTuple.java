import java.awt.Color;

class ColorNameTuple{
	public String name; // The representation of the color in the list.
	public Color color;
	public String toString(){
		return this.name;
	}


	/**
	 * Only name is shown, because toString returns it.
	 */
	public ColorNameTuple(String name, Color color){
		this.name = name;
		this.color = color;
	}
}
