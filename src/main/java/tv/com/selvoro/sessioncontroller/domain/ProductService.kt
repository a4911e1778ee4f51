/*
 * Holds a product's service IDs; gsatServiceID stays empty unless the three-argument constructor
 * sets it.
 */
package tv.com.selvoro.sessioncontroller.domain

import java.io.Serializable

class ProductService(freeServiceID: String, gliveServiceID: String) : Serializable {
    var gsatServiceID: String = ""
        private set

    val freeServiceID: String = freeServiceID

    val gliveServiceID: String = gliveServiceID

    constructor(freeServiceID: String, gliveServiceID: String, gsatServiceID: String) : this(freeServiceID, gliveServiceID) {
        this.gsatServiceID = gsatServiceID
    }
}
