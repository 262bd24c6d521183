<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://www.rentenor.org/jewel" prefix="j" %>
<h2><j:outputText text="#{msgs['empleats.titol']}" /></h2>
<j:form name="cercaEmpleats">
	<p>
		<j:label forId="codi" text="#{msgs['empleat.codi']}" />
		<j:inputText id="codi" name="filtre.codi" value="#{filtre.codi}" />
		<j:label forId="nom" text="#{msgs['empleat.nom']}" />
		<j:inputText id="nom" name="filtre.nom" value="#{filtre.nom}" />
		<j:label forId="cognom1" text="#{msgs['empleat.cognom1']}" />
		<j:inputText id="cognom1" name="filtre.cognom1" value="#{filtre.cognom1}" />
		<j:label forId="cognom2" text="#{msgs['empleat.cognom2']}" />
		<j:inputText id="cognom2" name="filtre.cognom2" value="#{filtre.cognom2}" />
	</p>
	<p>
		<j:label forId="idDepartament" text="#{msgs['empleat.departament']}" />
		<j:select id="idDepartament" name="filtre.idDepartament" value="#{filtre.idDepartament}" emptyOption="true" emptyOptionLabel="#{msgs['select.tots']}">
			<j:options elements="#{departaments}" var="d" value="#{d.id}" label="#{d.nom}" />
		</j:select>
		<j:label forId="idPerfil" text="#{msgs['empleat.perfil']}" />
		<j:select id="idPerfil" name="filtre.idPerfil" value="#{filtre.idPerfil}" emptyOption="true" emptyOptionLabel="#{msgs['select.tots']}">
			<j:options elements="#{perfils}" var="p" value="#{p.id}" label="#{p.nom}" />
		</j:select>
		<j:commandButton action="#{empleats.cercarEmpleats}" label="#{msgs['boto.cercar']}" />
	</p>
</j:form>
<p><j:commandLink action="#{adminEmpleats.nouEmpleat}" label="#{msgs['empleats.nou']}" /></p>
<j:dataTable id="empleats" elements="#{empleats}" var="emp" emptyMessage="#{msgs['llistat.buit']}">
	<j:column title="#{msgs['empleat.codi']}" value="#{emp.codiUsuari}" />
	<j:column title="#{msgs['empleat.nom']}" value="#{emp.nom}" />
	<j:column title="#{msgs['empleat.cognom1']}" value="#{emp.cognom1}" />
	<j:column title="#{msgs['empleat.cognom2']}" value="#{emp.cognom2}" />
	<j:column title="#{msgs['empleat.departament']}" value="#{emp.departament.nom}" />
	<j:columnAction action="#{empleats.consultarEmpleat}" actionText="#{msgs['accio.veure']}">
		<j:param name="id" value="#{emp.id}" />
	</j:columnAction>
	<j:columnAction action="#{adminEmpleats.editarEmpleat}" actionText="#{msgs['accio.editar']}">
		<j:param name="id" value="#{emp.id}" />
	</j:columnAction>
</j:dataTable>
