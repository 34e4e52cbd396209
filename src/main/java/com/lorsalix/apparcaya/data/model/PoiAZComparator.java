/*
 * Orders POIs favourites first, then by nombre using case-sensitive String.compareTo; a null
 * target puts the source first, while a null source or name throws NullPointerException.
 */
package com.lorsalix.apparcaya.data.model;

import java.util.Comparator;

public class PoiAZComparator implements Comparator<Poi> {

	@Override
	public int compare(Poi source, Poi target) {

		if (target != null) {

			if (source.isFavorito() && !target.isFavorito()) {
				return -1;
			} else if (!source.isFavorito() && target.isFavorito()) {
				return 1;
			} else {

				return source.getNombre().compareTo(target.getNombre());
			}
		}

		return -1;
	}
}
