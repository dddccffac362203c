/*
 * An image filter that turns each pixel to a darkened gray and keeps its alpha.
 */
import java.awt.image.RGBImageFilter;

class GrayscaleFilter extends RGBImageFilter {
    public int filterRGB(int x, int y, int rgb) {
        int a = rgb & 0xff000000;
        int r = (rgb & 0xff0000) >> 16;
        int g = (rgb & 0xff00) >> 8;
        int b = rgb & 0xff;
        
        // Averages the channels and subtracts 40, clamped at 0: (120,150,180) gives 110. The
        // result ignores x and y, so the color table can be filtered directly.
        int grayscale = (r + g + b) / 3 - 40;
        if (grayscale < 0)
            grayscale = 0;
        
        return a | (grayscale << 16) | (grayscale << 8) | grayscale;
    }
    
    public GrayscaleFilter() {
        super();
        canFilterIndexColorModel = true;
    }
}
