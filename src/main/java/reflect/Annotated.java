package reflect;

public interface Annotated {
}
