package br.com.alsavel.android.philos.domain.base.mapper

/**
 * All mappers are responsible for converting DTO<->Entities, usually Data Layer-> Domain and vice-versa.
 */
abstract class BaseMapper<in IN, out OUT> {

    /**
     * Transforms an object of the IN generic type returning an object of the OUT generic type
     *
     * @param entity - Object to be transformed.
     * @return Transformed object.
     **/
    abstract fun transform(entity: IN): OUT

    /**
     * Transforms a list of objects of the IN generic type returning a list objects of the OUT generic type
     *
     * @param entities - List to be transformed.
     * @return List of transformed objects.
     */
    fun transform(entities: List<IN>): List<OUT> {
        // Maps each element in order with the single-item transform. An empty list gives an empty
        // list, and one throwing element aborts the whole list.
        return entities.map { transform(it) }
    }

}
