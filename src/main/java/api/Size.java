/*
 * Mutable width-height pair; the no-argument constructor leaves both zero.
 */
package api;

public class Size {
    public int width = 0;
    public int height = 0;
    public Size(int width, int height){
        this.width = width;
        this.height = height;
    }
    public Size(){

    }
}
