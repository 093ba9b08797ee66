package reflect;

public interface Declaration {
}
