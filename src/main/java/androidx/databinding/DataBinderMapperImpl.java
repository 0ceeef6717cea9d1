package androidx.databinding;

/**
 * The app's entry for DataBindingUtil: it merges the app's mapper with those it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private. Every added mapper is consulted, and this one covers the app module.
   */
  DataBinderMapperImpl() {
    addMapper(new com.quasalix.templateapp.DataBinderMapperImpl());
  }
}
