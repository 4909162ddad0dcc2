/*
 * Stores distinct strings in a binary search tree ordered by String.compareTo, kept
 * height-balanced. insert goes through the recursive insertar, which rebalances each node with
 * rotations on the way back up. find walks down from raiz in a loop, so one search costs at most
 * the tree height. The only state is raiz, and makeEmpty drops it.
 */
package ec.gov.sri.anexo.servicio.core.avl;

/**
 * Árbol AVL de textos: inserción y búsqueda en tiempo logarítmico.
 */
public class AvlTree {

    private Nodo raiz;

    private static class Nodo {
        private final String valor;
        private Nodo izquierdo;
        private Nodo derecho;
        /**
         * The height counts the nodes on the longest path down from this node. A new leaf is 1,
         * and altura() gives 0 for a null child, so balance works out without null checks.
         */
        private int altura = 1;

        Nodo(String valor) {
            this.valor = valor;
        }
    }

    /**
     * Método que inserta el texto; uno ya presente no se repite.
     */
    public void insert(String valor) {
        raiz = insertar(raiz, valor);
    }

    /**
     * Método que busca el texto; devuelve el texto guardado o null si no está.
     */
    public String find(String valor) {
        Nodo nodo = raiz;
        while (nodo != null) {
            int comparacion = valor.compareTo(nodo.valor);
            if (comparacion == 0) {
                return nodo.valor;
            }
            nodo = comparacion < 0 ? nodo.izquierdo : nodo.derecho;
        }
        return null;
    }

    /**
     * Método que vacía el árbol.
     */
    public void makeEmpty() {
        raiz = null;
    }

    private static Nodo insertar(Nodo nodo, String valor) {
        if (nodo == null) {
            return new Nodo(valor);
        }
        int comparacion = valor.compareTo(nodo.valor);
        if (comparacion < 0) {
            nodo.izquierdo = insertar(nodo.izquierdo, valor);
        } else if (comparacion > 0) {
            nodo.derecho = insertar(nodo.derecho, valor);
        } else {
            // An equal string returns the node unchanged, so duplicates add nothing and no height
            // changes.
            return nodo;
        }
        actualizar(nodo);
        // Balance is left height minus right height. Inserting "a", "b", "c" in that order leaves
        // "a" at 0 - 2 = -2. Because "c" > "b", no inner rotation is done, and one left rotation
        // makes "b" the root.
        int balance = altura(nodo.izquierdo) - altura(nodo.derecho);
        if (balance > 1) {
            // The new value went into the left child's right side, so that child is first rotated
            // left to turn the zigzag into a straight line.
            if (valor.compareTo(nodo.izquierdo.valor) > 0) {
                nodo.izquierdo = rotarIzquierda(nodo.izquierdo);
            }
            return rotarDerecha(nodo);
        }
        if (balance < -1) {
            if (valor.compareTo(nodo.derecho.valor) < 0) {
                nodo.derecho = rotarDerecha(nodo.derecho);
            }
            return rotarIzquierda(nodo);
        }
        return nodo;
    }

    private static Nodo rotarDerecha(Nodo nodo) {
        Nodo nuevaRaiz = nodo.izquierdo;
        nodo.izquierdo = nuevaRaiz.derecho;
        nuevaRaiz.derecho = nodo;
        // The old root is now a child of nuevaRaiz, so its height must be recomputed before the
        // height of nuevaRaiz.
        actualizar(nodo);
        actualizar(nuevaRaiz);
        return nuevaRaiz;
    }

    private static Nodo rotarIzquierda(Nodo nodo) {
        Nodo nuevaRaiz = nodo.derecho;
        nodo.derecho = nuevaRaiz.izquierdo;
        nuevaRaiz.izquierdo = nodo;
        actualizar(nodo);
        actualizar(nuevaRaiz);
        return nuevaRaiz;
    }

    private static void actualizar(Nodo nodo) {
        nodo.altura = 1 + Math.max(altura(nodo.izquierdo), altura(nodo.derecho));
    }

    private static int altura(Nodo nodo) {
        return nodo == null ? 0 : nodo.altura;
    }
}
