/*
 * API form of a custom event location.
 */
package be.ralroren.vivesnow.network.APIModels

import be.ralroren.vivesnow.models.CustomEventLocation

data class CustomEventLocationAPIModel(val description: String){
    /**
     * Builds this model from a CustomEventLocation by copying its description.
     */
    constructor(model: CustomEventLocation): this(model.description)
}
