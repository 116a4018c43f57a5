package pl.com.norveno.android.apps.mlaspro8;

// class used to trigger data binding generation
public class DataBindingTriggerClass {

}
