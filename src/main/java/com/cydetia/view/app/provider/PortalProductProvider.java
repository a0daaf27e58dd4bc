package com.cydetia.view.app.provider;

import com.cydetia.view.app.model.MPortalProduct;

import java.util.List;

/**
 * Local store of portal products, kept per person (uID) and community (cID).
 */
public interface PortalProductProvider {

	/** The products stored for the key's person and community, in the order saved. */
	List<MPortalProduct> list(MPortalProduct key);

	/**
	 * Replaces the products stored for the key's person and community; a key without them takes
	 * those of the first product.
	 */
	void saveProduct(MPortalProduct key, List<MPortalProduct> products);
}
