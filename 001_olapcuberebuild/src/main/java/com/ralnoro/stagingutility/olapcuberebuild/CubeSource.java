/*
 * A list of strings tagged with a cube name, which is fixed at construction and read back through
 * getName.
 */
package com.ralnoro.stagingutility.olapcuberebuild;

import java.util.ArrayList;

public class CubeSource extends ArrayList<String> {
    String cubename = "";

    public CubeSource(String cubeName) {
        super();
        cubename = cubeName;
    }
    
    public CubeSource(String cubeName , int size){
        super(size);
        cubename=cubeName;
    }

    public String getName() {
        return cubename;
    }
}
