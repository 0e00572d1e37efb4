// Stand-in for the application server's descriptor manager: makes beans of bean interfaces and writes them as XML.
package weblogic.descriptor;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class DescriptorManager {

  /**
   * Makes a descriptor whose root bean implements beanInterface: set* keeps a value, add* appends
   * one, create* appends a new child bean of the return type and returns it.
   */
  public Descriptor createDescriptorRoot(Class beanInterface) {
    return new Bean(beanInterface, null);
  }

  /** Writes the bean tree as XML; elements are named after the interface and its properties. */
  public void writeDescriptorBeanAsXML(DescriptorBean bean, OutputStream out) throws IOException {
    Bean root = (Bean) Proxy.getInvocationHandler(bean);
    try {
      XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
      w.writeStartDocument("UTF-8", "1.0");
      write(w, xmlName(root.type.getSimpleName().replaceFirst("Bean$", "")), bean, "");
      w.writeEndDocument();
      w.flush();
      out.write('\n');
    } catch (XMLStreamException e) {
      throw new IOException(e);
    }
  }

  private static void write(XMLStreamWriter w, String element, Object value, String indent)
    throws XMLStreamException
  {
    w.writeCharacters("\n" + indent);
    w.writeStartElement(element);
    if (Proxy.isProxyClass(value.getClass())) {
      Bean bean = (Bean) Proxy.getInvocationHandler(value);
      for (Map.Entry<String, List<Object>> e : bean.properties.entrySet()) {
        for (Object v : e.getValue()) {
          write(w, xmlName(e.getKey()), v, indent + "  ");
        }
      }
      w.writeCharacters("\n" + indent);
    } else {
      w.writeCharacters(String.valueOf(value));
    }
    w.writeEndElement();
  }

  // UrlPattern -> url-pattern
  private static String xmlName(String property) {
    return property.replaceAll("([a-z])([A-Z])", "$1-$2").toLowerCase();
  }

  private static final class Bean implements InvocationHandler, Descriptor {
    private final Class type;
    private final Bean root;
    private final Object proxy;
    private final Map<String, List<Object>> properties = new LinkedHashMap<>();
    private String originalVersion;

    Bean(Class type, Bean root) {
      this.type = type;
      this.root = root == null ? this : root;
      this.proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, this);
    }

    /**
     * Any other method, including getters and toString, equals and hashCode on the proxy, throws
     * UnsupportedOperationException in this stub, whereas the server's descriptor beans answer
     * them.
     */
    public Object invoke(Object p, Method m, Object[] args) {
      String name = m.getName();
      if (name.equals("getDescriptor"))
        return root;
      String property = name.replaceFirst("^(set|add|create)", "");
      if (property.equals(name))
        throw new UnsupportedOperationException(name);
      List<Object> values = properties.computeIfAbsent(property, k -> new ArrayList<>());
      if (name.startsWith("set"))
        values.clear();
      Object value = name.startsWith("create") ? new Bean(m.getReturnType(), root).proxy : args[0];
      values.add(value);
      return value;
    }

    public DescriptorBean getRootBean() {
      return (DescriptorBean) root.proxy;
    }

    public void setOriginalVersionInfo(String version) {
      originalVersion = version;
    }
  }
}
