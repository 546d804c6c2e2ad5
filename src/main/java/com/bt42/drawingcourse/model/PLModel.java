/*
 * AbstractModel subclass whose cloneObject builds a new instance from only id, name and img.
 */
package com.bt42.drawingcourse.model;

public class PLModel extends AbstractModel {
    public PLModel() {
    }

    public PLModel(long id, String name, String img) {
        super(id, name, img);
    }

    @Override
    public PLModel cloneObject() {
        return new PLModel(id, name, img);
    }
}
