<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.rentenor.org/jewel" prefix="j" %>
<h2><j:outputText text="#{msgs['departaments.titol']}" /></h2>
<j:form name="cercaDepartaments">
	<j:label forId="nom" text="#{msgs['departament.nom']}" />
	<j:inputText id="nom" name="filtre.nom" value="#{filtre.nom}" />
	<j:commandButton action="#{departaments.cercarDepartaments}" label="#{msgs['boto.cercar']}" />
</j:form>
<p><j:commandLink action="#{adminDepartaments.nouDepartament}" label="#{msgs['departaments.nou']}" /></p>
<j:dataTable id="departaments" elements="#{departaments}" var="d" emptyMessage="#{msgs['llistat.buit']}">
	<j:column title="#{msgs['departament.nom']}" value="#{d.nom}" />
	<j:columnAction action="#{departaments.consultarDepartament}" actionText="#{msgs['accio.veure']}">
		<j:param name="id" value="#{d.id}" />
	</j:columnAction>
	<j:columnAction action="#{adminDepartaments.editarDepartament}" actionText="#{msgs['accio.editar']}">
		<j:param name="id" value="#{d.id}" />
	</j:columnAction>
</j:dataTable>
