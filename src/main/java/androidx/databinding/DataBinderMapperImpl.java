package androidx.databinding;

/**
 * The root mapper that DataBindingUtil creates. It merges the app's mapper, which in turn brings
 * in the mappers of its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.bt42.drawingcourse.DataBinderMapperImpl());
    }
}
