/*
 * Sorts Barang by stock, highest first, parsing each stock string with Integer.parseInt.
 */
package app.util;

import java.util.Comparator;

import app.model.Barang;

public class DescendingComparator implements Comparator<Barang> {
    @Override
    public int compare(Barang o1, Barang o2) {
        return (Integer.parseInt(o2.getStock())-Integer.parseInt(o1.getStock()));
    }
}
